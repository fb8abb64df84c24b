/*
 * Stand-in for the CMB Life SDK's result listener (com.cmbchina.ccd.sdk), which no registry serves.
 */
package com.cmbchina.ccd.sdk;

import java.util.Map;

public interface ICmblifeListener {
    void onCmblifeCallBack(String requestCode, Map<String, String> result);
}
