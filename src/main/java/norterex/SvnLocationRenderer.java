/*
 * List renderer showing an entry's display name and then its URL suffix, setting gray between the
 * two when the flag z is set.
 */
package norterex;

import java.awt.Color;

public final class SvnLocationRenderer
        extends ListItemRenderer
{
    @Override
    protected void renderItem(Object item, boolean z, StyledTextBuilder styledTextBuilder){
        SvnLocationEntry svnLocationEntry = (SvnLocationEntry) item;
        styledTextBuilder.append(svnLocationEntry.getDisplayName());
        if(z){
            styledTextBuilder.setColor(Color.GRAY);
        }
        styledTextBuilder.append(svnLocationEntry.getRevisionSuffix());
    }
}
