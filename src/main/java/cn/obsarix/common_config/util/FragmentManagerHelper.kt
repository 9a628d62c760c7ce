package cn.obsarix.common_config.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * Shows fragments in one container. Each change is carried out at once, so the next call sees it.
 */
class FragmentManagerHelper(private val fm: FragmentManager, private val containerId: Int) {

    private fun inContainer() = fm.fragments.filter { it.id == containerId }

    fun addFragment(fragment: Fragment, tag: String) {
        fm.beginTransaction().add(containerId, fragment, tag).commitNow()
    }

    /**
     * Hides the container's other fragments and shows the given one, adding it first if needed.
     */
    fun swithFragmentAllowingStateLoss(fragment: Fragment, tag: String) {
        val transaction = fm.beginTransaction()
        inContainer().filter { it !== fragment }.forEach { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(containerId, fragment, tag)
        transaction.commitNowAllowingStateLoss()
    }

    fun replaceFragmentAllowingStateLoss(fragment: Fragment, tag: String) {
        fm.beginTransaction().replace(containerId, fragment, tag).commitNowAllowingStateLoss()
    }

    fun clear() {
        val transaction = fm.beginTransaction()
        inContainer().forEach { transaction.remove(it) }
        transaction.commitNowAllowingStateLoss()
    }
}
