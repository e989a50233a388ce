package extras

/**
 * Intent extra keys; their names are passed as the keys.
 */
enum class ExtraKey {
    EPISODE_NAME,
    ITEM_POSITION
}
