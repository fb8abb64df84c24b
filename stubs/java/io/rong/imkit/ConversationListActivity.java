/*
 * Stand-in for the RongCloud IM kit's conversation list screen, which no registry serves: a plain
 * screen that RongIM.startConversationList opens with the conversation types as extras.
 */
package io.rong.imkit;

import android.app.Activity;

public class ConversationListActivity extends Activity {
}
