/*
 * An app-level fragment base that adds nothing to BaseJSJKFragment.
 */
package com.galsatix.nctc.activity.base;

import com.galsatix.jsjklibrary.activity.BaseJSJKFragment;

public abstract class BaseJSGoodFragment extends BaseJSJKFragment {
}
