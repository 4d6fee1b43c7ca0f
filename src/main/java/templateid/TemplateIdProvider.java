package templateid;

/** Gives the template id of the channel being shown. */
public interface TemplateIdProvider {
    String getTemplateId();
}
