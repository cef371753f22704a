package model

/**
 * A result that carries nothing, returned where an input is ignored.
 */
class EmptyResult
