// Stand-in: the shrunk name of AndroidX's activity base class, which MainActivity extends.
// The plain platform Activity does all that MainActivity asks of it.
package a.i.a;

import android.app.Activity;

public class e_2 extends Activity
{
}
