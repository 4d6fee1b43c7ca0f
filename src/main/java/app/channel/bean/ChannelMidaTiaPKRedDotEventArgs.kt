package app.channel.bean

/** Whether the team-fight (PK) menu action shows its red dot. */
class ChannelMidaTiaPKRedDotEventArgs(val showed: Boolean)
