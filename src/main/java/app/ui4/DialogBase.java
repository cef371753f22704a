package app.ui4;

public abstract class DialogBase {}
