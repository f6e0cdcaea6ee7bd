package norterex;
public class Actions {}
