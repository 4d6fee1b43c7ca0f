/*
 * Three states of an audio recording: begun, ended, or failed.
 */
package com.yy.dreamer.plugin.liveanchorapi.entity

enum class AudioRecordState {
    BEGIN, END, ERROR
}
