/*
 * Join of two ButterKnife generations, so that both kinds of generated binders in the tree bind their
 * views: the `X$$ViewBinder` classes (ButterKnife 7: ViewBinder + Finder) and the `X_ViewBinding`
 * classes (ButterKnife 8, whose runtime pieces Unbinder, internal.Utils and DebouncingOnClickListener
 * come from the served butterknife 8.8.1). Each generation's own ButterKnife class finds only its own
 * binders, so this one class stands in for both (the AAR's copy is left out of target/classes).
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** ButterKnife 7's generated binder (`X$$ViewBinder`). */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** How a ButterKnife 7 binder finds a view in its source (an Activity, a View or a Dialog). */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return (Activity) source;
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((Dialog) source).getContext();
            }
        };

        protected abstract View findView(Object source, int id);

        public abstract Context getContext(Object source);

        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view '" + resourceName(getContext(source), id)
                        + "' with ID " + id + " for " + who + " was not found.");
            }
            return castView(view, id, who);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }

        private static String resourceName(Context context, int id) {
            try {
                return context.getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                return String.valueOf(id);
            }
        }
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target, Finder.ACTIVITY, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target, Finder.DIALOG, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source, Finder.DIALOG, source.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Binds with the nearest generated binder of the target's class or a superclass: the
     * ButterKnife 8 `_ViewBinding` (constructed with the target and the source view) where one
     * exists, else the ButterKnife 7 `$$ViewBinder`.
     */
    @SuppressWarnings("unchecked")
    private static Unbinder bind(final Object target, Object source, Finder finder, View sourceView) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            try {
                Class<?> binding = cls.getClassLoader().loadClass(name + "_ViewBinding");
                Constructor<?> constructor = binding.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, sourceView);
            } catch (ClassNotFoundException e) {
                // no ButterKnife 8 binding at this level
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind views for " + name, e);
            }
            try {
                Class<?> binderClass = cls.getClassLoader().loadClass(name + "$$ViewBinder");
                final ViewBinder<Object> binder = (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
                binder.bind(finder, target, source);
                return new Unbinder() {
                    @Override
                    public void unbind() {
                        binder.unbind(target);
                    }
                };
            } catch (ClassNotFoundException e) {
                // no ButterKnife 7 binder at this level either
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind views for " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }
}
