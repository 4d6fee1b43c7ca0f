package com.yy.mobile.plugin.fennero.ui.components.gift.combo

/**
 * The gesture that drives the combo button: none yet, back at rest (Default), a single tap or a
 * long press.
 */
enum class Invoke {
    NONE,
    Default,
    SingleClick,
    LongClick
}
