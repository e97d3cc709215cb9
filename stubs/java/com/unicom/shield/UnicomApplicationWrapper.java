// Stand-in for the operator's application wrapper that MyApplication extends (not served anywhere):
// a plain Application.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
