/*
 * Plain mutable holder for a width and height pair, both starting at 0.
 */
package com.qj.wangeqiu.utils

class WidthAndHeight {
    var w: Int = 0
    var h: Int = 0
}
