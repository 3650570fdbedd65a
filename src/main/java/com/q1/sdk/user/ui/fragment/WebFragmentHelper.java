/*
 * Empty final class in the fragment package, with no members.
 */
package com.q1.sdk.user.ui.fragment;

public final class WebFragmentHelper {
}
