/* Stand-in: the obfuscated name under which the code builds the support library's AlertDialog. */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class s extends AlertDialog.Builder {

    public s(Context context) {
        super(context);
    }

    /** Sets the message. */
    public s b(CharSequence message) {
        setMessage(message);
        return this;
    }

    /** Sets the positive button. */
    public s a(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    /** Sets the negative button. */
    public s b(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    /** Creates the dialog. */
    public AlertDialog b() {
        return create();
    }
}
