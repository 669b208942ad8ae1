// Stand-in for the focus engine's (focus3) base request-focus rule.
package com.zalriria.android.focus3;

/** Base for rules asked when the window's focus is requested; see FocusAssist.RequestFocusRule. */
public abstract class RequestFocusRuleA implements FocusAssist.RequestFocusRule {
}
