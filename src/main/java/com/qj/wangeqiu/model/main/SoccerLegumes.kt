package com.qj.wangeqiu.model.main

/**
 * One choice of the bean-amount dialog; number -1 is the custom entry.
 */
class SoccerLegumes(val number: Int, var isSelect: Boolean)
