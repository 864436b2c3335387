/*
 * Plays Unity's part in one test. After launching the player activity, it parses each call in the
 * calls property and finds the public method of that name and argument count by reflection. It
 * then converts the text arguments, invokes the method statically and prints the result, idling
 * the main looper after each call so posted work runs.
 */
package dw.android.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The start: does Unity's part. Launches the launcher activity, then makes each call of -Dcalls
 * ("Class.Method(arg,...)" of dw.android.plugin, separated by ';') by name, as Unity's CallStatic does.
 * Run with: mvn -B test -Dtest=UnityHostExample -Dcalls="NativeAccessor.GetVersionName()"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : System.getProperty("calls", "").split(";")) {
            // Blank entries, such as the one an empty or unset property gives, are skipped.
            if (call.isBlank()) {
                continue;
            }
            // A call with no "(" gives -1 here, and substring then throws.
            int open = call.indexOf('(');
            String target = call.substring(0, open).trim();
            String inside = call.substring(open + 1, call.lastIndexOf(')'));
            // The -1 limit keeps trailing empty arguments: "F(a,)" gives two, "F()" none.
            String[] args = inside.isEmpty() ? new String[0] : inside.split(",", -1);
            int dot = target.lastIndexOf('.');
            Class<?> type = Class.forName("dw.android.plugin." + target.substring(0, dot));
            Method method = null;
            for (Method candidate : type.getMethods()) {
                // If overloads share a name and argument count, the last one that getMethods lists
                // is used.
                if (candidate.getName().equals(target.substring(dot + 1)) && candidate.getParameterCount() == args.length) {
                    method = candidate;
                }
            }
            if (method == null) {
                throw new NoSuchMethodException(call);
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(args[i], method.getParameterTypes()[i]);
            }
            Object result = method.invoke(null, values);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call.trim() + " -> " + result);
        }
    }

    private static Object convert(String text, Class<?> type) {
        // Ints, floats and booleans are trimmed and parsed; any other type gets the raw text, so
        // "F(a, b)" passes " b" with its space.
        if (type == int.class) {
            return Integer.parseInt(text.trim());
        } else if (type == float.class) {
            return Float.parseFloat(text.trim());
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text.trim());
        }
        return text;
    }
}
