/*
 * Empty Fragment subclass that adds no members or behavior.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public class BaseFragment
		extends Fragment {}
