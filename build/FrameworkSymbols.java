import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Prints every public framework resource symbol of the android.R classes on the class path: "type name 0xid". */
public class FrameworkSymbols {
    public static void main(String[] args) throws Exception {
        for (Class<?> c : Class.forName("android.R").getClasses()) {
            String type = c.getSimpleName();
            if (type.equals("styleable")) continue;
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                    System.out.printf("%s %s 0x%08x%n", type, f.getName(), f.getInt(null));
                }
            }
        }
    }
}
