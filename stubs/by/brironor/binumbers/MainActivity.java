package by.brironor.binumbers;

import android.app.Activity;

/**
 * Stand-in for a screen outside this project.
 */
public class MainActivity extends Activity {
}
