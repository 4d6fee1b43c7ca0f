package template;

/** The template (layout kind) of the channel the user is in, as the channel reports it. */
public interface ChannelTemplateService {
    String getTemplateId();
}
