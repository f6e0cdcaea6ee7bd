package norterex;
public class Line {}
