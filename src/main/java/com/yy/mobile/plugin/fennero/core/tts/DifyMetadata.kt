/*
 * Empty class used only as the type of DifyResp's metadata field.
 */
package com.yy.mobile.plugin.fennero.core.tts

class DifyMetadata
