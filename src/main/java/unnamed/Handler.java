package unnamed;

/**
 *  Callback interface notified with an info object and a site tree.
 *
 */
public  interface Handler { public abstract void handle(ReferenceSelector info, SiteTree tree); }
