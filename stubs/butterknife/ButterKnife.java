// Stand-in for ButterKnife: binds a target through its generated <Target>_ViewBinding class.
package butterknife;

import android.view.View;

import java.lang.reflect.Constructor;

public final class ButterKnife {

    private ButterKnife() {
    }

    public static Unbinder bind(Object target, View source) {
        Class<?> targetClass = target.getClass();
        try {
            // Looks up the exact class only and throws when its binding is absent; real
            // ButterKnife searches superclasses and returns Unbinder.EMPTY.
            Class<?> bindingClass = targetClass.getClassLoader()
                    .loadClass(targetClass.getName() + "_ViewBinding");
            Constructor<?> constructor = bindingClass.getConstructor(targetClass, View.class);
            return (Unbinder) constructor.newInstance(target, source);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + targetClass.getName(), e);
        }
    }
}
