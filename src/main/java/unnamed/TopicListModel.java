/*
 * Read-only list model over the given ArrayList, used as passed in; later changes to that list
 * fire no list events.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

public final class TopicListModel extends AbstractListModel
{
    private ArrayList topics;

    public TopicListModel(HelpFrame helpFrame, ArrayList topics)
    {
        this.topics = topics;
    }

    public final int getSize()
    {
        return this.topics.size();
    }

    public final Object getElementAt(int index)
    {
        return this.topics.get(index);
    }
}
