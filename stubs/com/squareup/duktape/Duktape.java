/*
 * Stand-in for the Duktape Android library (com.squareup.duktape.Duktape), written for this
 * project. The real library is Android-native code only; this class runs the scripts in Mozilla
 * Rhino instead, so the module can be built and run on a plain JVM. It offers only the members
 * this project calls.
 */
package com.squareup.duktape;

import java.io.Closeable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public final class Duktape implements Closeable {

    /** Every Context this class enters uses ES6 and the interpreter. */
    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected void onContextCreated(Context cx) {
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setInterpretedMode(true);
            super.onContextCreated(cx);
        }
    };

    /** The engine's global scope; null once closed. */
    private ScriptableObject scope;

    private Duktape() {
        try (Context cx = FACTORY.enterContext()) {
            scope = cx.initStandardObjects();
            Scriptable console = cx.newObject(scope);
            console.put("log", console, new LambdaFunction(scope, "log", 0, (c, s, thisObj, args) -> {
                StringBuilder line = new StringBuilder("console:");
                for (Object arg : args) {
                    line.append(' ').append(Context.toString(arg));
                }
                System.out.println(line);
                return Undefined.instance;
            }));
            scope.put("console", scope, console);
        }
    }

    /** Creates a new engine with its own global scope. */
    public static Duktape create() {
        return new Duktape();
    }

    /** Evaluates script and returns a String, Double, Boolean or null. */
    public synchronized Object evaluate(String script, String fileName) {
        try (Context cx = FACTORY.enterContext()) {
            return toPlainJava(cx.evaluateString(checkOpen(), script, fileName, 1, null));
        } catch (RhinoException e) {
            // Script errors surface as a plain RuntimeException with Rhino's message, where the
            // Duktape library throws its DuktapeException.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public synchronized Object evaluate(String script) {
        return evaluate(script, "?");
    }

    /** Exposes object to scripts as the global name, with one function per method of type. */
    public synchronized <T> void set(String name, Class<T> type, T object) {
        if (!type.isInterface()) {
            throw new IllegalArgumentException(type.getName() + " is not an interface");
        }
        ScriptableObject global = checkOpen();
        try (Context cx = FACTORY.enterContext()) {
            Scriptable target = cx.newObject(global);
            Set<String> names = new HashSet<>();
            for (Method method : type.getMethods()) {
                if (!names.add(method.getName())) {
                    throw new IllegalArgumentException("Overloaded method " + method.getName()
                            + " in " + type.getName() + " is not supported");
                }
                method.setAccessible(true); // the interface need not be public
                target.put(method.getName(), target, new LambdaFunction(global, method.getName(),
                        method.getParameterCount(),
                        (c, s, thisObj, args) -> invokeJava(method, object, args, global)));
            }
            global.put(name, global, target);
        }
    }

    /** Returns a proxy of type whose methods call the functions of the global script object name. */
    public synchronized <T> T get(String name, Class<T> type) {
        if (!type.isInterface()) {
            throw new IllegalArgumentException(type.getName() + " is not an interface");
        }
        Scriptable target;
        try (Context cx = FACTORY.enterContext()) {
            Object value = ScriptableObject.getProperty(checkOpen(), name);
            if (!(value instanceof Scriptable)) {
                throw new IllegalArgumentException("No global object named " + name);
            }
            target = (Scriptable) value;
            for (Method method : type.getMethods()) {
                if (!(ScriptableObject.getProperty(target, method.getName()) instanceof Function)) {
                    throw new IllegalArgumentException(name + " has no function " + method.getName());
                }
            }
        }
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getName() + " over script object " + name;
                }
            }
            return callScript(target, method, args == null ? new Object[0] : args);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    public synchronized void close() {
        // Closing here only drops the scope, so later calls fail in checkOpen; the library instead
        // frees its native engine.
        scope = null;
    }

    private synchronized Object callScript(Scriptable target, Method method, Object[] args) {
        ScriptableObject global = checkOpen();
        try (Context cx = FACTORY.enterContext()) {
            Object[] jsArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                jsArgs[i] = Context.javaToJS(args[i], global);
            }
            Function function = (Function) ScriptableObject.getProperty(target, method.getName());
            Object result = function.call(cx, global, target, jsArgs);
            Class<?> returnType = method.getReturnType();
            if (returnType == void.class) {
                return null;
            }
            if (returnType == Object.class) {
                return toPlainJava(result);
            }
            if (returnType == String.class) {
                return result == null || result == Undefined.instance ? null : Context.toString(result);
            }
            return Context.jsToJava(result, returnType);
        } catch (RhinoException e) {
            // As in evaluate, a script error becomes a plain RuntimeException, not the library's
            // DuktapeException.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static Object invokeJava(Method method, Object object, Object[] args, Scriptable global) {
        Class<?>[] types = method.getParameterTypes();
        Object[] javaArgs = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = i < args.length ? args[i] : Undefined.instance;
            boolean missing = arg == null || arg == Undefined.instance;
            javaArgs[i] = missing && !types[i].isPrimitive() ? null : Context.jsToJava(arg, types[i]);
        }
        try {
            Object result = method.invoke(object, javaArgs);
            return method.getReturnType() == void.class ? Undefined.instance : Context.javaToJS(result, global);
        } catch (InvocationTargetException e) {
            throw Context.throwAsScriptRuntimeEx(e.getCause());
        } catch (IllegalAccessException e) {
            throw Context.throwAsScriptRuntimeEx(e);
        }
    }

    /** Undefined and null become null, numbers Double, strings String; other objects their string. */
    private static Object toPlainJava(Object value) {
        if (value == null || value == Undefined.instance) {
            return null;
        }
        if (value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Context.toString(value);
    }

    private ScriptableObject checkOpen() {
        if (scope == null) {
            throw new IllegalStateException("Duktape engine is closed");
        }
        return scope;
    }
}
