/* Stand-in: the obfuscated name under which the code extends the support library's AppCompatActivity. */
package android.support.v7.app;

public class t extends AppCompatActivity {
}
