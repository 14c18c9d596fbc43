/*
 * Mutable holder of a name, a type and a selection flag.
 */
package com.qj.wangeqiu.ui.main.adapter

class TypeSelectBean (name: String, type: String, isSelect: Boolean){
    var name: String = name
    var type: String = type
    var isSelect: Boolean = isSelect
}
