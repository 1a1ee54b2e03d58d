/*
 * Binds a page's script runner to its ViewContext. create builds the runner and immediately queues
 * the page script plus the page data; start then queues a call to onLoad. Script work goes through
 * ScriptQueue, while setData and sendMessage post to the main thread before touching the view.
 * stop, or finalization, closes the runner and drops the view, after which script calls are logged
 * and skipped.
 */
package com.dorrobex.mix.core;

import android.os.Handler;
import android.os.Looper;

import com.dorrobex.mix.ViewContext;
import com.dorrobex.mix.core.queue.ScriptQueue;
import com.dorrobex.mix.core.script.ScriptArgs;
import com.dorrobex.mix.core.script.ScriptFactory;
import com.dorrobex.mix.core.script.ScriptRunner;
import com.dorrobex.mix.core.util.JsonSource;

import org.json.JSONObject;

/**
 * ViewContext绑定JavaScript运行时环境
 *
 *
 */
final class ScriptContext implements ScriptHost {

    /** The script runs on the script queue's thread, and views are touched on the main one. */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Page page;
    private ScriptRunner scriptRunner;
    private ViewContext viewContext;

    private boolean released = false;

    private ScriptContext(Page page) {
        this.page = page;
        this.scriptRunner = ScriptFactory.createRunner(this);

    }

    @Override
    public void start() {
        dispatchStart();
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public void setData(final JsonSource values) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs on the main thread, since stop may have cleared
                // viewContext after the post.
                if (viewContext != null && values != null) {
                    viewContext.updateValues(values);
                }
            }
        });
    }

    @Override
    public void sendMessage(final String args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (viewContext != null) {
                    viewContext.onJSCall(args);
                }
            }
        });
    }

    private void dispatchStart() {
        dispatchLoad();
    }

    private void initScript() {
        // An inactive page contributes no script code; if it also has no JSON data, the script
        // stays empty and nothing is queued.
        String script = "";

        if (page.isActive()) {
            // 加入页面自身的脚本
            script += page.getScript().getScriptCode();
        }

        // 把页面数据同步给script
        JSONObject data = page.toJson();
        if (data != null) {
            // 转义反斜杠和单引号，保证数据能放进单引号字符串
            String json = data.toString().replace("\\", "\\\\").replace("'", "\\'");
            // The semicolon separates the data call from the last statement of the page script.
            script += ";";
            script += "_page_holder_.setData(JSON.parse('"+json+"'));";
        }
        if (script.length() > 0) {
            executeScript(script);
        }
    }

    /**
     * onLoad goes through callFunction, so it is skipped with a warning when no runner exists.
     */
    public void dispatchLoad() {
        callFunction("onLoad", null);
    }

    private void release() {
        // The null check makes release idempotent, so stop followed by finalize closes the runner
        // only once.
        if (scriptRunner != null) {
            scriptRunner.close();
            scriptRunner = null;
            viewContext = null;
            released = true;
        }
    }

    @Override
    public void setViewContext(ViewContext viewContext) {
        this.viewContext = viewContext;
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public String getUrl() {
        return page != null ? page.getUrl() : null;
    }

    @Override
    public JsonSource getData() {
        if (scriptRunner == null) {
            Logger.logWarn(Logger.TAG_SCRIPT, "skip the getData option, because no script in module " + page);
            return null;
        }

        return this.scriptRunner.getData();
    }

    public void executeScript(final String script) {
        if (scriptRunner == null) {
            Logger.logWarn(Logger.TAG_SCRIPT, "skip the script \"" + script + "\" because no script in module " + page);
            return;
        }

        ScriptQueue.postScript(this, scriptRunner, script);

    }

    public void callFunction(final String funName, final ScriptArgs params) {

        if (scriptRunner == null) {
            Logger.logWarn(Logger.TAG_SCRIPT, "skip the function \"" + funName + "\" because no script in module " + page);
            return;
        }

        ScriptQueue.post(new Runnable() {
            @Override
            public void run() {
                // The runner is read when the task runs; a release in between leaves none to call.
                ScriptRunner runner = scriptRunner;
                if (runner != null) {
                    runner.callFunction(funName, params);
                }
            }
        });
    }

    @Override
    public void fireEvent(final String eventName, final ScriptArgs params) {

        if (scriptRunner == null) {
            Logger.logWarn(Logger.TAG_SCRIPT, "skip the javaEvent \"" + eventName + "\" because no script in module " + page);
            return;
        }

        ScriptQueue.postAtFront(new Runnable() {
            @Override
            public void run() {
                // As in callFunction, the runner is read again inside the task because release may
                // have run between posting and running.
                ScriptRunner runner = scriptRunner;
                if (runner != null) {
                    runner.fireEvent(eventName, params);
                }
            }
        });
    }


    /**
     * initScript runs before create returns, so the page script and data are queued before any
     * start call the caller makes.
     */
    static ScriptHost create(Page page){

        ScriptContext context =  new ScriptContext(page);

        context.initScript();

        return context;
    }


    /**
     * A context that is garbage-collected without stop still closes its runner.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
