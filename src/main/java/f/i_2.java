package f;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The short name that most screens extend: it joins them to AppCompat's activity.
 */
public class i_2 extends AppCompatActivity {
}
