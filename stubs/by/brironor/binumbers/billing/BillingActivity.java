package by.brironor.binumbers.billing;

import android.app.Activity;

/**
 * Stand-in for a screen outside this project.
 */
public class BillingActivity extends Activity {
}
