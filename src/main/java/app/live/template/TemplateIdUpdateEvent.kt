/*
 * Carries a template id that may be null, as an immutable value with data-class equality.
 */
package app.live.template

data class TemplateIdUpdateEvent(val templateId: String?)
