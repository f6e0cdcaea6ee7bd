/*
 * Chooses the file and line classes that RuleFileParser builds.
 */
package norterex;

enum RuleFileType
{
    GIT_IGNORE, GIT_ATTRIBUTES
}
