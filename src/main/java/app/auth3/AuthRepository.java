package app.auth3;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.log.Logger;
import app.log.Optional;

import app.rx.RxConverters;

import app.ui.inflation.LogTags;
import app.ui.inflation.TaskExtensions;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import io.reactivex.rxjava3.core.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the latest auth state in stateSubject and rebuilds it from the current user each time an
 * auth change signal arrives.
 */
public final class AuthRepository {
   public final FirebaseAuth auth;
   public final Observable authChanges;
   public final BehaviorSubject authEvents;
   public final BehaviorSubject stateSubject;

   public AuthRepository(FirebaseAuth var1) {
      super();
      this.auth = var1;
      this.authChanges = FirebaseAuthSource.INSTANCE.observeAuth(var1);
      BehaviorSubject var2 = BehaviorSubject.create();
      Intrinsics.checkNotNullExpressionValue(var2, "create(...)");
      this.authEvents = var2;
      var2 = BehaviorSubject.create();
      Intrinsics.checkNotNullExpressionValue(var2, "create(...)");
      this.stateSubject = var2;
      // These calls must run after both subjects are assigned, because each one subscribes to or
      // into them.
      this.emitAuthEvents();
      this.observeAuthChanges();
   }

   public final Observable createLoggedInState(FirebaseUser var1) {
      // Passing false reuses the cached ID token unless it has expired, so an auth change does not
      // force a token refresh.
      Task var2 = var1.getIdToken(false);
      Intrinsics.checkNotNullExpressionValue(var2, "getIdToken(...)");
      // A token failure is logged and turned into an empty Optional, so one state is still emitted
      // for each auth change.
      Observable var3 = RxConverters.singleToMaybe(TaskExtensions.asSingle(var2)).map(TokenResultMapper.INSTANCE).onErrorReturn((var1x) -> AuthRepository.createLoggedInState$lambda$1(this, (Throwable)var1x)).toObservable();
      Intrinsics.checkNotNullExpressionValue(var3, "toObservable(...)");
      return var3;
   }

   /**
    * Never rethrows. The empty Optional goes on to LoggedInMapper like a real result, so the user
    * is still reported as logged in.
    */
   public static final Optional createLoggedInState$lambda$1(AuthRepository var0, Throwable var1) {
      Intrinsics.checkNotNullParameter(var1, "it");
      Logger.recordError(LogTags.tagOf(var0), "There was an error retrieving token", var1);
      return Optional.factory.empty();
   }

   public final void emitAuthEvents() {
      // Every auth change becomes the same Initial event. The event carries no user, and
      // observeAuthChanges re-reads the user from auth.
      this.authChanges.map(LoggedOutMapper.INSTANCE).subscribe(this.authEvents);
   }

   /**
    * Returns null unless the current state is a LoggedIn for a non-anonymous user. A null state
    * also gives null, because instanceof is false for null.
    */
   public final String getNonAnonymousId() {
      AuthRepository.AuthState var1 = (AuthRepository.AuthState)this.stateSubject.getValue();
      String var2;
      if (var1 instanceof AuthRepository.AuthState.LoggedIn) {
         AuthRepository.AuthState.LoggedIn var3 = (AuthRepository.AuthState.LoggedIn)var1;
         if (!var3.isAnonymous()) {
            var2 = var3.getUserId();
            return var2;
         }
      }

      var2 = null;
      return var2;
   }

   /**
    * Unlike getNonAnonymousId, this still returns the id of an anonymous user.
    */
   public final String getUserId() {
      AuthRepository.AuthState var1 = (AuthRepository.AuthState)this.stateSubject.getValue();
      String var2;
      if (var1 instanceof AuthRepository.AuthState.LoggedIn) {
         var2 = ((AuthRepository.AuthState.LoggedIn)var1).getUserId();
      } else {
         var2 = null;
      }

      return var2;
   }

   public final void observeAuthChanges() {
      // switchMap drops a pending token lookup when a newer event arrives, so a slow fetch for an
      // earlier user cannot overwrite a newer state.
      this.authEvents.doOnNext((var1) -> observeAuthChanges$lambda$2(this, (AuthRepository.AuthEvent)var1)).switchMap((var1) -> observeAuthChanges$lambda$3(this, (AuthRepository.AuthEvent)var1)).subscribe(this.stateSubject);
   }

   private static final void observeAuthChanges$lambda$2(AuthRepository var0, AuthRepository.AuthEvent var1) {
      Logger.debug(LogTags.tagOf(var0), "Requested to update auth state for reason: " + var1);
   }

   private static final Observable observeAuthChanges$lambda$3(AuthRepository var0, AuthRepository.AuthEvent var1) {
      // The user is read when the event is handled, not taken from the event, so a burst of events
      // all resolve to whoever is signed in now.
      FirebaseUser var3 = var0.auth.getCurrentUser();
      Observable var2;
      if (var3 == null) {
         var2 = Observable.just(AuthRepository.AuthState.LoggedOut.INSTANCE);
         Intrinsics.checkNotNull(var2);
      } else {
         var2 = var0.createLoggedInState(var3).map(new LoggedInMapper(var3));
         Intrinsics.checkNotNull(var2);
      }

      return var2;
   }

   public final Observable observeState() {
      // Callers get a hidden view and cannot push states into stateSubject.
      Observable var1 = this.stateSubject.hide();
      Intrinsics.checkNotNullExpressionValue(var1, "hide(...)");
      return var1;
   }

   public final void signOut() {
      this.auth.signOut();
   }

   public abstract static class AuthEvent {
      public AuthEvent() {
      }

      public AuthEvent(DefaultConstructorMarker var1) {
         this();
      }

      public static final class Initial extends AuthRepository.AuthEvent {
         public static final AuthRepository.AuthEvent.Initial INSTANCE = new AuthRepository.AuthEvent.Initial();

         public Initial() {
            super((DefaultConstructorMarker)null);
         }
      }
   }

   public abstract static class AuthState {
      public AuthState() {
      }

      public AuthState(DefaultConstructorMarker var1) {
         this();
      }

      /**
       * Value class. Two states are equal only when anonymity, user id and token all match, so a
       * new token gives a distinct state.
       */
      public static final class LoggedIn extends AuthRepository.AuthState {
         public final boolean isAnonymous;
         public final String token;
         public final String userId;

         public LoggedIn(boolean var1, String var2, String var3) {
            super((DefaultConstructorMarker)null);
            this.isAnonymous = var1;
            this.userId = var2;
            this.token = var3;
         }

         public final String getUserId() {
            return this.userId;
         }

         public final boolean isAnonymous() {
            return this.isAnonymous;
         }

         @Override
         public boolean equals(Object var1) {
            if (this == var1) {
               return true;
            } else if (!(var1 instanceof AuthRepository.AuthState.LoggedIn)) {
               return false;
            } else {
               AuthRepository.AuthState.LoggedIn var2 = (AuthRepository.AuthState.LoggedIn)var1;
               if (this.isAnonymous != var2.isAnonymous) {
                  return false;
               } else if (!Intrinsics.areEqual(this.userId, var2.userId)) {
                  return false;
               } else {
                  return Intrinsics.areEqual(this.token, var2.token);
               }
            }
         }

         @Override
         public int hashCode() {
            // Null fields count as 0. Example: not anonymous with both strings null gives
            // (1237*31+0)*31+0 = 1188757.
            int var2 = Boolean.hashCode(this.isAnonymous);
            String var4 = this.userId;
            int var1 = 0;
            int var3;
            if (var4 == null) {
               var3 = 0;
            } else {
               var3 = var4.hashCode();
            }

            var4 = this.token;
            if (var4 != null) {
               var1 = var4.hashCode();
            }

            return (var2 * 31 + var3) * 31 + var1;
         }

         @Override
         public String toString() {
            StringBuilder var1 = new StringBuilder("LoggedIn(isAnonymous=");
            var1.append(this.isAnonymous);
            var1.append(", userId=");
            var1.append(this.userId);
            var1.append(", token=");
            var1.append(this.token);
            var1.append(')');
            return var1.toString();
         }
      }

      public static final class LoggedOut extends AuthRepository.AuthState {
         public static final AuthRepository.AuthState.LoggedOut INSTANCE = new AuthRepository.AuthState.LoggedOut();

         public LoggedOut() {
            super((DefaultConstructorMarker)null);
         }
      }
   }
}
