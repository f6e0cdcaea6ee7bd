package norterex;
public class Environment {}
