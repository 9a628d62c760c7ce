/*
 * Holds one guide page's title, desc and image; imgPath is typed Any, but the constructor stores
 * an Int there.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 *  新手引导
 * */
class GuideBean : DefaultValue {
  var title: String = ""
    get() = defaultValue(field, "")
  var desc: String = ""
    get() = defaultValue(field, "")
  var imgPath : Any = ""
  constructor(title: String, desc: String, imgPath: Int) {
    this.title = title
    this.desc = desc
    this.imgPath = imgPath
  }
}
