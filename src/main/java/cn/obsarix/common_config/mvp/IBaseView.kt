package cn.obsarix.common_config.mvp

/**
 * What every MVP view shows while its presenters work: loading, the content, an empty or an error state.
 */
interface IBaseView {
    fun showLoading(showLoading: Boolean)
    fun showContent()
    fun showEmpty()
    fun showError()
}
