/*
 * Holds script source with a type label; getScriptCode returns the source, while toString returns
 * only the label.
 */
package com.dorrobex.mix.core.script;

public class ScriptContext {

    private final String scriptCode;
    private final String scriptType;

    public ScriptContext(String scriptCode, String scriptType) {
        this.scriptCode = scriptCode;
        this.scriptType = scriptType;
    }

    public String getScriptCode() {
        return scriptCode;
    }

    /**
     * Same as the constructor; neither argument is checked.
     */
    public static ScriptContext create(String jsCode, String type) {
        return new ScriptContext(jsCode, type);
    }

    @Override
    public String toString() {
        return this.scriptType;
    }
}
