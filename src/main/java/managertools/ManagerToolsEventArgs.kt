package managertools

/** Asks the bottom component to open the room's manager tools dialog. */
class ManagerToolsEventArgs
