/*
 * Abstract subclass of BaseFragment with no members of its own.
 */
package com.selritia.education_android.ui;

public abstract class BaseHomeLoadFragment extends BaseFragment {
}
