package resolvers;

/**
 * Type under which SamResolverProvider is handed out: the resolver of SAM conversions. Nothing
 * in the tree calls a member through this type, so it declares none (as kotlin-reflect's
 * SamConversionResolver, which it stands beside, declares none).
 */
public interface SamResolver {
}
