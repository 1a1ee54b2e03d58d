/*
 * A plain Switch whose toString shows the class name and hash code; the host argument is not kept.
 */
package com.dorrobex.mix.core.widget.switches;

import android.content.Context;
import android.widget.Switch;

public class InnerSwitch extends Switch
{
    public InnerSwitch(Context context, Object host)
    {
        super(context);
    }

    @Override
    public String toString()
    {
        return "InnerSwitch@" + hashCode();
    }
}
