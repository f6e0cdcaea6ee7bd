package norterex;
public class CommandBase {}
