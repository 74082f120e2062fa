/*
 * Turns Firebase auth callbacks into a stream of AuthState values and keeps the latest one for
 * synchronous reads. The constructor wires the chain once. Each signal from FirebaseAuthSource
 * becomes an AuthEvent.Initial in authEvents. Each event is then logged and switch-mapped to a
 * state built from auth.getCurrentUser(): LoggedOut when there is no user, otherwise LoggedIn once
 * the user's ID token has been fetched. The states feed stateSubject, which observeState exposes
 * read-only and the ID getters read directly, so those getters return null until a first state
 * arrives.
 */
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

public final class AuthRepository {
   public final FirebaseAuth auth;
   /**
    * Cold stream: nothing listens to Firebase until emitAuthEvents subscribes, and each further
    * subscriber would register one more listener.
    */
   public final Observable authChanges;
   /**
    * Holds the latest auth event and replays it to new subscribers, so an event that arrives
    * before observeAuthChanges subscribes is still processed.
    */
   public final BehaviorSubject authEvents;
   /**
    * Latest AuthState; getValue() is null before the first state has been computed.
    */
   public final BehaviorSubject stateSubject;

   public AuthRepository(FirebaseAuth auth) {
      super();
      this.auth = auth;
      this.authChanges = FirebaseAuthSource.INSTANCE.observeAuth(auth);
      BehaviorSubject subject = BehaviorSubject.create();
      Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
      this.authEvents = subject;
      subject = BehaviorSubject.create();
      Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
      this.stateSubject = subject;
      // Both subscriptions last as long as the repository. Because authEvents replays its latest
      // event, the state pipeline still sees an event emitted before observeAuthChanges
      // subscribes.
      this.emitAuthEvents();
      this.observeAuthChanges();
   }

   public final Observable createLoggedInState(FirebaseUser user) {
      Task tokenTask = user.getIdToken(false);
      Intrinsics.checkNotNullExpressionValue(tokenTask, "getIdToken(...)");
      // The Task becomes a Single and then a Maybe, and the token result becomes an Optional. Any
      // failure is logged and replaced by an empty Optional, so a token error emits an item
      // instead of ending the state stream.
      Observable tokenObservable = RxConverters.singleToMaybe(TaskExtensions.asSingle(tokenTask)).map(TokenResultMapper.INSTANCE).onErrorReturn((error) -> AuthRepository.emptyTokenOnError(this, (Throwable)error)).toObservable();
      Intrinsics.checkNotNullExpressionValue(tokenObservable, "toObservable(...)");
      return tokenObservable;
   }

   /**
    * Static, so the error lambda can pass the repository in for the log tag.
    */
   public static final Optional emptyTokenOnError(AuthRepository repository, Throwable error) {
      Intrinsics.checkNotNullParameter(error, "it");
      Logger.recordError(LogTags.tagOf(repository), "There was an error retrieving token", error);
      return Optional.factory.empty();
   }

   public final void emitAuthEvents() {
      // The subject subscribes directly, so it also receives any error or completion from the
      // Firebase stream.
      this.authChanges.map(LoggedOutMapper.INSTANCE).subscribe(this.authEvents);
   }

   /**
    * Returns the ID only for a LoggedIn state that is not anonymous. LoggedOut, anonymous users
    * and the time before any state all give null.
    */
   public final String getNonAnonymousId() {
      AuthRepository.AuthState state = (AuthRepository.AuthState)this.stateSubject.getValue();
      String userId;
      if (state instanceof AuthRepository.AuthState.LoggedIn) {
         AuthRepository.AuthState.LoggedIn loggedIn = (AuthRepository.AuthState.LoggedIn)state;
         if (!loggedIn.isAnonymous()) {
            userId = loggedIn.getUserId();
            return userId;
         }
      }

      userId = null;
      return userId;
   }

   /**
    * Unlike getNonAnonymousId, this also returns the IDs of anonymous users.
    */
   public final String getUserId() {
      AuthRepository.AuthState state = (AuthRepository.AuthState)this.stateSubject.getValue();
      String userId;
      if (state instanceof AuthRepository.AuthState.LoggedIn) {
         userId = ((AuthRepository.AuthState.LoggedIn)state).getUserId();
      } else {
         userId = null;
      }

      return userId;
   }

   public final void observeAuthChanges() {
      // switchMap drops the token request for an older event when a newer one arrives, so a slow
      // fetch for a previous user cannot overwrite a later state.
      this.authEvents.doOnNext((event) -> logAuthEvent(this, (AuthRepository.AuthEvent)event)).switchMap((event) -> stateForCurrentUser(this, (AuthRepository.AuthEvent)event)).subscribe(this.stateSubject);
   }

   private static final void logAuthEvent(AuthRepository repository, AuthRepository.AuthEvent event) {
      Logger.debug(LogTags.tagOf(repository), "Requested to update auth state for reason: " + event);
   }

   private static final Observable stateForCurrentUser(AuthRepository repository, AuthRepository.AuthEvent event) {
      // Events carry no user data, so the user is read from FirebaseAuth at the moment each event
      // is handled.
      FirebaseUser user = repository.auth.getCurrentUser();
      Observable stateObservable;
      if (user == null) {
         stateObservable = Observable.just(AuthRepository.AuthState.LoggedOut.INSTANCE);
         Intrinsics.checkNotNull(stateObservable);
      } else {
         stateObservable = repository.createLoggedInState(user).map(new LoggedInMapper(user));
         Intrinsics.checkNotNull(stateObservable);
      }

      return stateObservable;
   }

   public final Observable observeState() {
      // hide() keeps callers from casting back to the subject and pushing their own states.
      Observable stateObservable = this.stateSubject.hide();
      Intrinsics.checkNotNullExpressionValue(stateObservable, "hide(...)");
      return stateObservable;
   }

   public final void signOut() {
      // No state is set here; the change arrives through the auth listener chain like any other.
      this.auth.signOut();
   }

   public abstract static class AuthEvent {
      public AuthEvent() {
      }

      public AuthEvent(DefaultConstructorMarker marker) {
         this();
      }

      public static final class Initial extends AuthRepository.AuthEvent {
         public static final AuthRepository.AuthEvent.Initial INSTANCE = new AuthRepository.AuthEvent.Initial();

         public Initial() {
            super((DefaultConstructorMarker)null);
         }
      }
   }

   /**
    * Either LoggedIn with the user's ID, anonymity flag and token, or the LoggedOut singleton.
    */
   public abstract static class AuthState {
      public AuthState() {
      }

      public AuthState(DefaultConstructorMarker marker) {
         this();
      }

      public static final class LoggedIn extends AuthRepository.AuthState {
         public final boolean isAnonymous;
         public final String token;
         public final String userId;

         public LoggedIn(boolean isAnonymous, String userId, String token) {
            super((DefaultConstructorMarker)null);
            this.isAnonymous = isAnonymous;
            this.userId = userId;
            this.token = token;
         }

         public final String getUserId() {
            return this.userId;
         }

         public final boolean isAnonymous() {
            return this.isAnonymous;
         }

         /**
          * Value equality over all three fields, so the same user with a new token counts as a
          * different state.
          */
         @Override
         public boolean equals(Object other) {
            if (this == other) {
               return true;
            } else if (!(other instanceof AuthRepository.AuthState.LoggedIn)) {
               return false;
            } else {
               AuthRepository.AuthState.LoggedIn otherLoggedIn = (AuthRepository.AuthState.LoggedIn)other;
               if (this.isAnonymous != otherLoggedIn.isAnonymous) {
                  return false;
               } else if (!Intrinsics.areEqual(this.userId, otherLoggedIn.userId)) {
                  return false;
               } else {
                  return Intrinsics.areEqual(this.token, otherLoggedIn.token);
               }
            }
         }

         @Override
         public int hashCode() {
            // Combines the three field hashes with factor 31, using 0 for a null userId or token.
            // For example, isAnonymous=true with both strings null gives 1231*31*31 = 1182991.
            int anonymousHash = Boolean.hashCode(this.isAnonymous);
            String value = this.userId;
            int tokenHash = 0;
            int userIdHash;
            if (value == null) {
               userIdHash = 0;
            } else {
               userIdHash = value.hashCode();
            }

            value = this.token;
            if (value != null) {
               tokenHash = value.hashCode();
            }

            return (anonymousHash * 31 + userIdHash) * 31 + tokenHash;
         }

         @Override
         public String toString() {
            StringBuilder builder = new StringBuilder("LoggedIn(isAnonymous=");
            builder.append(this.isAnonymous);
            builder.append(", userId=");
            builder.append(this.userId);
            builder.append(", token=");
            builder.append(this.token);
            builder.append(')');
            return builder.toString();
         }
      }

      public static final class LoggedOut extends AuthRepository.AuthState {
         /**
          * LoggedOut has no equals override, so its states compare by identity;
          * stateForCurrentUser uses this instance for every logged-out state.
          */
         public static final AuthRepository.AuthState.LoggedOut INSTANCE = new AuthRepository.AuthState.LoggedOut();

         public LoggedOut() {
            super((DefaultConstructorMarker)null);
         }
      }
   }
}
