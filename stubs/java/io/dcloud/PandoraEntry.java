/*
 * Stand-in for the HTML5+ runtime's entry (io.dcloud), the launcher of the app: a plain screen
 * where the runtime would show the shop's pages. The runtime itself is not rebuilt.
 */
package io.dcloud;

public class PandoraEntry extends PandoraEntryActivity {
}
