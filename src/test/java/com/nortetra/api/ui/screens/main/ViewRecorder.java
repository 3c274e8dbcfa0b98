package com.nortetra.api.ui.screens.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A view of any Moxy view interface for the main-screen presenter tests: it records each call. */
public final class ViewRecorder implements InvocationHandler {

    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    /** Moxy holds attached views weakly: the recorder keeps its views alive while it is in use. */
    private final List<Object> views = new CopyOnWriteArrayList<>();

    public <V> V view(Class<V> type) {
        V view = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        views.add(view);
        return view;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "toString": return "ViewRecorder";
            default:
                Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                call[0] = method.getName();
                if (args != null) System.arraycopy(args, 0, call, 1, args.length);
                calls.add(call);
                return null;
        }
    }

    /** The arguments of every call of the method, in order. */
    public List<Object[]> of(String method) {
        List<Object[]> out = new ArrayList<>();
        for (Object[] c : calls) if (c[0].equals(method)) out.add(Arrays.copyOfRange(c, 1, c.length));
        return out;
    }

    public Object[] last(String method) {
        List<Object[]> all = of(method);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Runs the main looper until the condition holds (background work posts its results to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 15 s");
    }
}
