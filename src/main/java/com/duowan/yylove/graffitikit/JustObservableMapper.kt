/*
 * Wraps each upload result in a one-item Observable so that generateSvga2's last flatMap passes it
 * on unchanged.
 */
package com.duowan.yylove.graffitikit

import app.svga.upload.UploadResult as ExportedElement
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object JustObservableMapper : Function<ExportedElement, Observable<ExportedElement>> {
    override fun apply(element: ExportedElement): Observable<ExportedElement> = Observable.just(element)
}
