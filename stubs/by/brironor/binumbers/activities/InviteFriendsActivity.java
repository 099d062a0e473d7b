package by.brironor.binumbers.activities;

import android.app.Activity;

/**
 * Stand-in for a screen outside this project.
 */
public class InviteFriendsActivity extends Activity {
}
