package app.startup2;

public final class Placeholder {
}
