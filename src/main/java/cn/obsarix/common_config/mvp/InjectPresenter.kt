package cn.obsarix.common_config.mvp

/**
 * Marks a presenter field of a view; the view's presenter proxy creates, attaches and releases it.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class InjectPresenter
